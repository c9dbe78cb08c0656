/*
 * Stand-in for the sectioned RecyclerView adapter library (see b_2): the adapter that lays its
 * sections one after another, each as its header row and then its item rows.
 */
package c.a.a.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    private final List<d_2> sections = new ArrayList<>();

    /** Adds a section after the others. */
    public void a(d_2 section) {
        sections.add(section);
    }

    /** Removes every section. */
    public void m() {
        sections.clear();
    }

    /** 0 for a header row, 1 for an item row. */
    public int k(int position) {
        return getItemViewType(position) % 2;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (d_2 section : sections) {
            count += 1 + section.a();
        }
        return count;
    }

    /** The section's index and the row's kind, so that each section inflates its own layouts. */
    @Override
    public int getItemViewType(int position) {
        int index = 0;
        for (d_2 section : sections) {
            if (position <= section.a()) {
                return index * 2 + (position == 0 ? HEADER : ITEM);
            }
            position -= 1 + section.a();
            index++;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        d_2 section = sections.get(viewType / 2);
        boolean header = viewType % 2 == HEADER;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                header ? section.parameters.headerLayout : section.parameters.itemLayout, parent, false);
        return header ? section.m(view) : section.p(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (d_2 section : sections) {
            if (position == 0) {
                section.I(holder);
                return;
            }
            if (position <= section.a()) {
                section.J(holder, position - 1);
                return;
            }
            position -= 1 + section.a();
        }
    }
}
