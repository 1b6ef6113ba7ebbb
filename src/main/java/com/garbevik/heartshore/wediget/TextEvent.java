/*
 * Declares an empty class with no fields or methods.
 */
package com.garbevik.heartshore.wediget;

public class TextEvent {
}
