package protocol;

/** The init answer's protocol: its data field holds a ServiceProtocol as JSON text. */
public class ProtocolEnvelope {
    public String data;
}
