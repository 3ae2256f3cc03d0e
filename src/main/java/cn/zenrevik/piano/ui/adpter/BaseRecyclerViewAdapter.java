/*
 * Plain RecyclerView adapter that inflates one layout for every row and leaves the binding to
 * subclasses through convert. Each bind stores the row's position in the view's tag. The adapter
 * itself is the click listener of every row, and it reads that tag back to report clicks to the
 * optional OnItemClickListener. The data list is never null, because null input is replaced by an
 * empty list.
 */
package cn.zenrevik.piano.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
    public Context mContext;
    public List<T> data;
    public int layoutId;
    public OnItemClickListener listener;

    public BaseRecyclerViewAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public BaseRecyclerViewAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.data = data == null ? new ArrayList<>() : data;
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // onClick reads the position back from this tag, so the tag is refreshed on every bind.
        holder.itemView.setTag(position);
        convert(holder, data.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter is set as each row's click listener, and clicks are forwarded in onClick.
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        view.setOnClickListener(this);
        return new BaseViewHolder(view);
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up by one, so they are rebound to refresh their
        // position tags. For example, removing index 2 of 6 rebinds indices 2 to 4, a count of 3.
        notifyItemRangeChanged(position, data.size() - position);
    }

    public void setData(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public abstract void convert(BaseViewHolder holder, T item, int position);


    public T getItem(int position) {
        // Returns null rather than throwing when the list is empty or the position is at or past
        // its end.
        if (data != null && data.size() > 0 && position < data.size()) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onItemClick(this, v, (Integer)v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
