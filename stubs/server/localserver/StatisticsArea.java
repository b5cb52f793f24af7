/*
 * Stand-in server (test scope): the statistics action statistics/report, which keeps the reported
 * user actions in memory.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;

final class StatisticsArea implements LocalServer.Area {
    final JSONArray reports = new JSONArray();

    @Override
    public void register(LocalServer.Routes routes) {
        routes.action("statistics/report", this::report);
    }

    private void report(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONArray sent = call.info.optJSONArray("reports");
        if (sent == null || sent.length() == 0) {
            throw call.fail(1, "no reports");
        }
        for (int i = 0; i < sent.length(); i++) {
            reports.put(sent.getJSONObject(i).put("uid", call.uid).put("reportTime", call.info.optString("reportTime")));
        }
    }
}
