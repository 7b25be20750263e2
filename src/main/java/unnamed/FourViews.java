package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Objects;

public final class FourViews extends InterpreterHelpers {
    public final View frame;
    public final SwipeDismissLayout first;
    public final SwipeDismissLayout second;
    public final SwipeDismissLayout third;

    public FourViews(FrameLayout frame, SwipeDismissLayout first, SwipeDismissLayout second, SwipeDismissLayout third) {
        this.frame = frame;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final View getView(int i) {
        switch (CameraStateUtils.decrement(i)) {
            case 0: return frame;
            case 1: return first;
            case 2: return second;
            case 3: return third;
            default: throw new IncompatibleClassChangeError();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FourViews) {
            FourViews other = (FourViews) obj;
            if (Objects.equals(this.frame, other.frame) && this.first == other.first && this.second == other.second && this.third == other.third) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.third) + ((Objects.hashCode(this.second) + ((Objects.hashCode(this.first) + (Objects.hashCode(this.frame) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        Object[] values = new Object[4];
        int i = 0;
        values[0] = this.frame;
        values[1] = this.first;
        values[2] = this.second;
        values[3] = this.third;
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
