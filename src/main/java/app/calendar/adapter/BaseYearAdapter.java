/*
 * Base RecyclerView adapter that keeps its items in a public list and leaves view creation and
 * binding to subclasses. RecyclerView calls onCreateViewHolder and the two-argument
 * onBindViewHolder, and these forward to the abstract hooks. The bind hook also receives the item
 * at that position, so subclasses never index the list themselves.
 */
package app.calendar.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T, binding each with its item.
 */
public abstract class BaseYearAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;
    /**
     * Callers fill this list directly, and nothing here calls notifyDataSetChanged, so whoever
     * changes the list must notify the adapter before getItemCount and binding see the change.
     */
    public final List<T> items = new ArrayList<>();

    public BaseYearAdapter(Context context) {
        this.mContext = context;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position must be below items.size(), the count getItemCount reports, or get throws.
        onBindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
