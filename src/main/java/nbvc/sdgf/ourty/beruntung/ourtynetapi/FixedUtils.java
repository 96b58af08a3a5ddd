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

    /**
     * The service agreement, accepted before the first login.
     */
    public static final String AGREEMENT_URL = BASE_URL + "page/agreement.html";

    public static final String SETTING_PWD_URL = BASE_URL + "page/set_pwd_agreement.html";

    public static final String SETTING_PWD_NAME_URL = BASE_URL + "page/set_pwd_name_agreement.html";

    /**
     * The loan record filter: all (-1), then each order status 0 to 7, with its name.
     */
    public static final int[] FILTERID = {-1, 0, 1, 2, 3, 4, 5, 6, 7};

    public static final String[] FILTERNAME = {"Semua", "Menunggu peninjauan", "Menunggu pencairan",
            "Menunggu pembayaran", "Sedang dibayar", "Terlambat", "Pencairan gagal", "Peninjauan gagal", "Lunas"};
}
