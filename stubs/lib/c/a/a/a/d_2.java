/*
 * Stand-in for the sectioned RecyclerView adapter library (see b_2): one section, a header row
 * followed by a() item rows.
 */
package c.a.a.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class d_2 {
    final b_2 parameters;

    public d_2(b_2 parameters) {
        this.parameters = parameters;
    }

    /** The number of item rows. */
    public abstract int a();

    /** Makes the header's holder. */
    public abstract RecyclerView.ViewHolder m(View view);

    /** Makes an item row's holder. */
    public abstract RecyclerView.ViewHolder p(View view);

    /** Binds the header. */
    public abstract void I(RecyclerView.ViewHolder holder);

    /** Binds item row position of this section. */
    public abstract void J(RecyclerView.ViewHolder holder, int position);
}
