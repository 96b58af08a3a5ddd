package nbvc.sdgf.ourty.beruntung.ourtyutils;

import java.util.Comparator;

import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriPhoneEntity;

/**
 * Orders contacts by their letter, A to Z with "#" last, then by name within a letter.
 */
public class PinyinComparator implements Comparator<SendiriPhoneEntity> {

    @Override
    public int compare(SendiriPhoneEntity a, SendiriPhoneEntity b) {
        boolean aOther = "#".equals(a.getFirstLetter());
        boolean bOther = "#".equals(b.getFirstLetter());
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        int byLetter = a.getFirstLetter().compareTo(b.getFirstLetter());
        return byLetter != 0 ? byLetter : a.getName().compareToIgnoreCase(b.getName());
    }
}
