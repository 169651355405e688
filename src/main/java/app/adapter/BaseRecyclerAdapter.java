/*
 * Base for RecyclerView adapters that holds a context and an item list; subclasses supply view
 * holders and binding, while addItems and setItems change the list and refresh the whole view.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, V extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<V>
{

    public Context context;
    public List<T> items = new ArrayList();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the current list and recreates it if it was set to null; a null argument changes
     * nothing and causes no refresh.
     */
    public void addItems(List<T> items)
    {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list itself, not a copy; a null argument keeps the old list but still
     * refreshes.
     */
    public void setItems(List<T> data) {
        if (data != null) {
            items = data;
        }
        notifyDataSetChanged();
    }

    public int getItemCount()
    {
        if (items == null) {
            return 0;
        }
        else {
            return items.size();
        }
    }

    public String getString(int id)
    {
        if (context != null) {
            return context.getString(id);
        }
        else {
            return null;
        }
    }
}
