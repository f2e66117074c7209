/*
 * Stand-in for the Yiwan SuperSDK (sign-in and payment are not rebuilt here): one role-data
 * report.
 */
package cn.ewan.supersdk.open;

public class CollectInfo {

    private final String text;

    public CollectInfo(int roleType, String zoneId, String zoneName, String roleId, String roleName,
            int roleLevel, String ext) {
        text = "roleType=" + roleType + " zoneId=" + zoneId + " zoneName=" + zoneName + " roleId="
                + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel + " ext=" + ext;
    }

    @Override
    public String toString() {
        return text;
    }
}
