package nbvc.sdgf.ourty.beruntung.ourtyview.banner.holder;

/**
 * Makes a new {@link Holder} for each banner page.
 */
public interface CBViewHolderCreator<H> {

    /**
     * Called once for each page built; return a new holder each time.
     */
    H createHolder();
}
