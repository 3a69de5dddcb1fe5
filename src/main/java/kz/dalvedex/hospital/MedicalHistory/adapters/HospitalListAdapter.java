/*
 * Generic RecyclerView adapter that subclasses complete by binding one model to one holder. Each
 * holder is built by reflection: the row layout is inflated and passed to the VH class's public
 * View constructor. mModels is the caller's list itself, not a copy, so clear and removeAt change
 * it for the caller as well. The caller must also call the right notify method after changing that
 * list itself.
 */
package kz.dalvedex.hospital.MedicalHistory.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list: each row inflates layout into a VH made through
 * its public (View) constructor and is filled by bindView.
 */
public abstract class HospitalListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final int mLayout;
    private final Class<VH> mViewHolderClass;
    private final Class<T> mModelClass;
    private final List<T> mModels;

    public HospitalListAdapter(int layout, Class<VH> viewHolderClass, Class<T> modelClass, List<T> models) {
        mLayout = layout;
        mViewHolderClass = viewHolderClass;
        mModelClass = modelClass;
        mModels = models;
    }

    protected abstract void bindView(VH holder, T model, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
        try {
            // This throws at row creation when VH has no public constructor taking exactly one
            // View. A non-static inner class is one such case, because its constructor also takes
            // the outer instance.
            return mViewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The cast throws ClassCastException if the list holds an element that is not a T, which
        // erased generics cannot catch earlier.
        bindView(holder, mModelClass.cast(mModels.get(position)), position);
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * Empties the list the adapter was built on.
     */
    public void clear() {
        mModels.clear();
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        // The position must be inside the list. The item is removed before the notify so
        // getItemCount already matches.
        mModels.remove(position);
        notifyItemRemoved(position);
    }
}
