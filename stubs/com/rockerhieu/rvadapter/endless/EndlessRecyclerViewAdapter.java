package com.rockerhieu.rvadapter.endless;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for rv-adapter-endless (not served by any registry here): wraps an adapter, passing on
 * its rows and its attachment to the list, and, while
 * more may come, adds a pending row at the end; when that row is shown it asks the listener for
 * more once, until onDataReady says whether to keep appending. onDataReady redraws the whole list.
 */
public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface RequestToLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_PENDING = Integer.MAX_VALUE;

    private final Context context;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter wrapped;
    private final RequestToLoadMoreListener listener;
    private final int pendingViewResId;
    private boolean keepOnAppending;
    private boolean dataPending;

    @SuppressWarnings("rawtypes")
    public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter wrapped, RequestToLoadMoreListener listener,
                                      int pendingViewResId, boolean keepOnAppending) {
        this.context = context;
        this.wrapped = wrapped;
        this.listener = listener;
        this.pendingViewResId = pendingViewResId;
        this.keepOnAppending = keepOnAppending;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** Called when the requested data has arrived; keepOnAppending says whether more may come. */
    public void onDataReady(boolean keepOnAppending) {
        dataPending = false;
        this.keepOnAppending = keepOnAppending;
        notifyDataSetChanged();
    }

    private boolean isPendingRow(int position) {
        return keepOnAppending && position == wrapped.getItemCount();
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isPendingRow(position) ? TYPE_PENDING : wrapped.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PENDING) {
            View pending = LayoutInflater.from(context).inflate(pendingViewResId, parent, false);
            return new RecyclerView.ViewHolder(pending) {
            };
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isPendingRow(position)) {
            if (!dataPending) {
                dataPending = true;
                listener.onLoadMoreRequested();
            }
        } else {
            wrapped.onBindViewHolder(holder, position);
        }
    }

    /**
     * Only attachment to the list and to the window is passed on here. The library's wrapper
     * forwards recycling, detaching from the window and item ids to the wrapped adapter, but here
     * they keep this adapter's defaults.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_PENDING) {
            wrapped.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }
}
