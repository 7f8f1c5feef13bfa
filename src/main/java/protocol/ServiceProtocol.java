package protocol;

/** The service the gateway chose (ONE_LOGIN or ONE_PASS) and its parameters as JSON text (appId, phone). */
public class ServiceProtocol {
    public String type;
    public String info;
}
