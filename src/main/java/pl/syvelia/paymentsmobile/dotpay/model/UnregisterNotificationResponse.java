/*
 * Read-only holder for a response with an id, status, numeric motion_status and description,
 * exposed only through getters and toString.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

public class UnregisterNotificationResponse
{

    private Long Id;
    private String status;
    private int motion_status;
    private String description;

    public String getStatus()
    {
        return status;
    }

    public int getMotion_status()
    {
        return motion_status;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Output is labelled PostNotificationResponse and shows description under the key brandName;
     * Id appears only here.
     */
    @Override
    public String toString() {
        return "PostNotificationResponse{" +
                "Id=" + Id +
                ", status='" + status + '\'' +
                ", motion_status=" + motion_status +
                ", brandName='" + description + '\'' +
                '}';
    }
}
