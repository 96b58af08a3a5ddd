package nbvc.sdgf.ourty.beruntung.ourtyview.banner.listener;

/**
 * A tap on the banner page at this position.
 */
public interface OnItemClickListener {

    /**
     * The position is the page's index in the banner's data list.
     */
    void onItemClick(int position);
}
