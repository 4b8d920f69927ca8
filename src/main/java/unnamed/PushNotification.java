/*
 * Plain serializable notification data that travels as an intent extra; the detail screen reads
 * its title and content.
 */
package unnamed;

import java.io.Serializable;

public class PushNotification implements Serializable {
    public int id;
    public String title;
    public String content;
    public String excerpt;
    public String featuredImage;
    public String featuredThumb;
}
