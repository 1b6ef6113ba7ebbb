/*
 * Declares the CollectRecycleAdapter class, which has no members.
 */
package com.garbevik.heartshore.record.service;

public class CollectRecycleAdapter {
}
