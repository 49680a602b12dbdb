// Stand-in for the ironSource (LevelPlay) mediation SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String instanceId;
    private final Double revenue;

    public ImpressionData(String instanceId, Double revenue) {
        this.instanceId = instanceId;
        this.revenue = revenue;
    }

    public String getInstanceId() { return instanceId; }
    public Double getRevenue() { return revenue; }
}
