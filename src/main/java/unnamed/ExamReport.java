/*
 * Immutable record of one finished exam: marks, a token, time taken and a date. ExamResultActivity
 * fills it with a random UUID token, elapsed milliseconds and the current clock time. ReportStore
 * saves each field under its own JSON key.
 */
package unnamed;

public class ExamReport {
    private final int marks;
    private final String token;
    private final long timeTaken;
    private final long date;

    public ExamReport(int marks, String token, long timeTaken, long date) {
        this.marks = marks;
        this.token = token;
        this.timeTaken = timeTaken;
        this.date = date;
    }

    public int getMarks() {
        return marks;
    }

    public String getToken() {
        return token;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public long getDate() {
        return date;
    }
}
