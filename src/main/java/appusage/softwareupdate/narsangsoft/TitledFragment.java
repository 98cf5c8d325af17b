/*
 * The simplest TabFragment: the title given to the constructor is returned unchanged.
 */
package appusage.softwareupdate.narsangsoft;

/**
 * A tab entry that holds only its title.
 */
public class TitledFragment implements TabFragment {
    private final String title;

    public TitledFragment(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
