/*
 * Holds the four pages of one screen: a home frame and three swipe-dismiss pages. viewFor returns
 * the page that matches a page code. Equality compares the home view with equals and the other
 * three views by reference, and hashCode combines all four with the factor 31. toString starts
 * from the class name and an empty list of field names, so it returns only the class name.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Objects;

public final class FourViews extends InterpreterHelpers {
    public final View homePage;
    public final SwipeDismissLayout settingsPage;
    public final SwipeDismissLayout keyPage;
    public final SwipeDismissLayout keyDetailPage;

    public FourViews(FrameLayout homePage, SwipeDismissLayout settingsPage, SwipeDismissLayout keyPage, SwipeDismissLayout keyDetailPage) {
        this.homePage = homePage;
        this.settingsPage = settingsPage;
        this.keyPage = keyPage;
        this.keyDetailPage = keyDetailPage;
    }

    /**
     * The code is passed through CameraStateUtils.decrement first, and results 0 to 3 pick the
     * pages in field order. Any other result throws IncompatibleClassChangeError.
     */
    public final View viewFor(int i) {
        switch (CameraStateUtils.decrement(i)) {
            case 0: return homePage;
            case 1: return settingsPage;
            case 2: return keyPage;
            case 3: return keyDetailPage;
            default: throw new IncompatibleClassChangeError();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FourViews) {
            FourViews other = (FourViews) obj;
            if (Objects.equals(this.homePage, other.homePage) && this.settingsPage == other.settingsPage && this.keyPage == other.keyPage && this.keyDetailPage == other.keyDetailPage) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes ((h(home)*31 + h(settings))*31 + h(key))*31 + h(detail), where a null field
        // hashes to 0.
        return Objects.hashCode(this.keyDetailPage) + ((Objects.hashCode(this.keyPage) + ((Objects.hashCode(this.settingsPage) + (Objects.hashCode(this.homePage) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        Object[] values = new Object[4];
        int i = 0;
        values[0] = this.homePage;
        values[1] = this.settingsPage;
        values[2] = this.keyPage;
        values[3] = this.keyDetailPage;
        String[] names;
        if ("".length() == 0) {
            names = new String[0];
        } else {
            names = "".split("");
        }
        // Appends each field name and value after the class name.
        StringBuilder builder = new StringBuilder(FourViews.class.getSimpleName());
        builder.append("");
        for (; i < names.length; i++) {
            builder.append(names[i]);
            builder.append("");
            builder.append(values[i]);
            if (i != names.length - 1) {
                builder.append("");
            }
        }
        return builder.append("").toString();
    }
}
