/*
 * Each change reads the whole array from preferences, alters it and writes it back as text.
 * getReports rebuilds ExamReport objects from the stored objects, and clear drops the key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// keeps the exam reports not yet uploaded, as a JSON array in the default preferences
public class ReportStore {
    private static final String KEY = "exam_reports";
    private final SharedPreferences preferences;

    public ReportStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public List<ExamReport> getReports() throws JSONException {
        // A missing key reads as an empty array, so a new or cleared store yields an empty list.
        JSONArray array = new JSONArray(preferences.getString(KEY, "[]"));
        List<ExamReport> reports = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // A stored object lacking any of the four keys makes getInt, getString or getLong
            // throw JSONException, failing the whole read.
            reports.add(new ExamReport(o.getInt("marks"), o.getString("token"), o.getLong("timeTaken"), o.getLong("date")));
        }
        return reports;
    }

    public void addReport(ExamReport report) throws JSONException {
        JSONArray array = new JSONArray(preferences.getString(KEY, "[]"));
        array.put(new JSONObject().put("marks", report.getMarks()).put("token", report.getToken())
                .put("timeTaken", report.getTimeTaken()).put("date", report.getDate()));
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate getReports already sees the report.
        preferences.edit().putString(KEY, array.toString()).apply();
    }

    public void clear() {
        preferences.edit().remove(KEY).apply();
    }
}
