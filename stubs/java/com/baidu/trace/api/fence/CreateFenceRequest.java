// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace.api.fence;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu trace SDK's CreateFenceRequest (com.baidu.trace.api.fence): a request to create
 * a server-side polygon fence.
 */
public class CreateFenceRequest {

    private final int tag;
    private final long serviceId;
    private final String fenceName;
    private final String monitoredPerson;
    private final List<LatLng> vertexes;
    private final int denoise;
    private final CoordType coordType;

    private CreateFenceRequest(int tag, long serviceId, String fenceName, String monitoredPerson,
                               List<LatLng> vertexes, int denoise, CoordType coordType) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.fenceName = fenceName;
        this.monitoredPerson = monitoredPerson;
        this.vertexes = vertexes == null ? Collections.<LatLng>emptyList()
                : Collections.unmodifiableList(new ArrayList<LatLng>(vertexes));
        this.denoise = denoise;
        this.coordType = coordType;
    }

    /**
     * Only the server polygon form is built here, whereas the Baidu trace SDK also builds circle,
     * polyline and district fences.
     */
    public static CreateFenceRequest buildServerPolygonRequest(int tag, long serviceId, String fenceName,
                                                               String monitoredPerson, List<LatLng> vertexes,
                                                               int denoise, CoordType coordType) {
        return new CreateFenceRequest(tag, serviceId, fenceName, monitoredPerson, vertexes, denoise, coordType);
    }

    public int getTag() {
        return tag;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public String getMonitoredPerson() {
        return monitoredPerson;
    }

    public List<LatLng> getVertexes() {
        return vertexes;
    }

    public int getDenoise() {
        return denoise;
    }

    public CoordType getCoordType() {
        return coordType;
    }
}
