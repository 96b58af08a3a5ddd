package nbvc.sdgf.ourty.beruntung.ourtynetapi;

/**
 * Server address and the page addresses and fixed values that the screens use.
 */
public class FixedUtils {

    /**
     * The server; the setting "ourty.base.url" points it elsewhere.
     */
    public static final String BASE_URL = System.getProperty("ourty.base.url", "http://localhost:18080/");

    public static final String START_UP_WEB = BASE_URL + "page/startup.html";
}
