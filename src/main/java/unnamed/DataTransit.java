package unnamed;

// hands data from one screen to the next
public class DataTransit {
    private static Object data;

    public static Object getData() {
        return data;
    }

    public static void setData(Object value) {
        data = value;
    }
}
