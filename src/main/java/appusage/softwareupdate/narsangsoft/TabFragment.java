/*
 * SlidingTabLayout calls getTitle once per tab when setViewPager builds the strip.
 */
package appusage.softwareupdate.narsangsoft;

/**
 * What SlidingTabLayout reads a tab's title from.
 */
public interface TabFragment {
    String getTitle();
}
