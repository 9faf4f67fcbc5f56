package app.resources;

/**
 * The two values are consecutive, 2131820547 then 2131820548, and they ascend like every table
 * here.
 */
public final class IntegerResources {
    
    public static int restaurant_spacer_count_in_search = 2131820547;
    public static int product_spacer_count_in_search = 2131820548;

}
