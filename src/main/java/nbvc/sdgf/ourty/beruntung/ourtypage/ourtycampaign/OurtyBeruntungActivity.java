package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBasecampaign;

/**
 * The home: a bottom tab bar over one fragment container.
 */
public class OurtyBeruntungActivity extends OurtyBasecampaign {

    /**
     * Request code of the AccountKit login page.
     */
    public int APP_REQUEST_CODE = 99;

    public interface Callback {
        void onCallback();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_ourty_beruntung;
    }

    @Override
    protected void onInitView() {
    }

    @Override
    protected void onLoadDataRemote() {
    }
}
