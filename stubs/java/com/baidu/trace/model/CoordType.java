// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK's CoordType (com.baidu.trace.model): coordinate systems.
 */
public enum CoordType {
    wgs84, gcj02, bd09ll
}
