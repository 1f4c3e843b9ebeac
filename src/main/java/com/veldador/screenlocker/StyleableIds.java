/*
 * Static int arrays of attribute ids, used for reading styled XML attributes.
 */
package com.veldador.screenlocker;

/** Contains integer ids for various elements in XML. */
public final class StyleableIds
{
    /** Ids for styleable attrs in res/values/attr.xml */
    public static final int[] firstAttrIds =
    {
        2130772102, 2130772103, 2130772104
    };
    
    /**
     * Built from R.attr.aspect, so it follows the generated id. The other arrays hold literal
     * numbers.
     */
    public static final int[] lockPatternViewAttrIds =
    {
        R.attr.aspect
    };
    
    /**
     * Each array is in ascending order, as obtainStyledAttributes expects. An entry's position is
     * the index read back from the returned TypedArray, so reordering the entries shifts every
     * lookup.
     */
    public static final int[] thirdAttrIds =
    {
        2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112,
        2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119
    };
    
    public static final int[] fourthAttrIds =
    {
        2130772120, 2130772121, 2130772122, 2130772123
    };
    
    public static final int[] fifthAttrIds =
    {
        2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130,
        2130772131, 2130772132, 2130772133, 2130772134
    };

    public static final int[] sixthAttrIds =
    {
        2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140
    };
    
    public static final int[] seventhAttrIds =
    {
        2130772141, 2130772142, 2130772143, 2130772144
    };
    
    public static final int[] eighthAttrIds =
    {
        2130772145, 2130772146
    };
    
}
