package com.belbevik.relationship.time.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevik.relationship.time.R;
import com.belbevik.relationship.time.model.RelationshipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows relationships as cards with an optional photo keyed by relationship id. It also tracks
 * selection by position and supports removal that a snackbar can undo.
 */
public class CardViewDataAdapterA
        extends RecyclerView.Adapter<CardViewDataAdapterA.ViewHolder> {

    private static final String TAG = CardViewDataAdapterA.class.getName();
    // 15 seconds
    private static final int SNACKBAR_TIME = 15000;
    
    private List<RelationshipModel> dataSet;

    private List<RelationshipModel> itemsPendingRemoval;
    private HashMap<Integer,Bitmap> bitmapListLocal;

    private static final int PENDING_REMOVAL_TIMEOUT = 3000; // 3sec

    private Context myContext;
    // Usado para poner items como seleccionados o no
    private SparseBooleanArray selectedItems;
    // Usado en la creacion de la instancia y deteccion de los botones
    private OnItemClickListener mItemClickListener;
    // Dice si es necesario devolver la accion realizada por el usuario
    private boolean undoOn;

    HashMap<RelationshipModel, Runnable> pendingRunnables =
            new HashMap<RelationshipModel, Runnable>();

    public CardViewDataAdapterA(List<RelationshipModel> listData) {
        this.dataSet = listData;
        itemsPendingRemoval = new ArrayList<RelationshipModel>();
        selectedItems = new SparseBooleanArray();
    }

    /**
     * When a list already exists it is cleared and refilled in place, so the caller's original
     * list changes too. Passing that same list empties it before addAll runs.
     */
    public void swap(List<RelationshipModel> data) {
        if (dataSet != null) {
            dataSet.clear();
            dataSet.addAll(data);
            notifyDataSetChanged();
        } else {
            dataSet = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Same as swap(List), but also replaces the photo map. A null or empty map makes every card
     * show the heart icon.
     */
    public void swap(List<RelationshipModel> data, HashMap<Integer,Bitmap> bitmapHashMap) {
        bitmapListLocal = bitmapHashMap;
        if (dataSet != null) {
            dataSet.clear();
            dataSet.addAll(data);
            notifyDataSetChanged();
        } else {
            dataSet = data;
            notifyDataSetChanged();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_relationship, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        RelationshipModel rm = dataSet.get(i);
        viewHolder.textViewName.setText(rm.getName());
        viewHolder.textViewInitDate.setText(rm.getDateToRecorder());

        // The heart icon is also used when the map has no entry for this relationship id.
        if (bitmapListLocal!=null && bitmapListLocal.size()>0) {
            Bitmap photo = bitmapListLocal.get(rm.getId());
            if (photo != null)
                viewHolder.iconView.setImageBitmap(photo);
            else
                viewHolder.iconView.setImageResource(R.drawable.heart);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.heart);
        }

        // Stored so the click handler can hand the listener the bound model instead of a position.
        viewHolder.appModel = rm;

        // Aqui se verifica si el elemento esta seleccionado o no y se muestra
        viewHolder.itemView.setActivated(selectedItems.get(i, false));
    }

    @Override
    public int getItemCount() {
        return (null != dataSet ? dataSet.size() : 0);
    }

    /**
     * Cuando un item es seleccionado o deseleccionado. En caso de estar selecionado
     * se borra el elemento para luego colocar su estado como desicionado
     * @param pos
     */
    public void toggleSelection(int pos) {
        // Keys are adapter positions, so a selection stays on the index, not on the item, when
        // rows are inserted or removed.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        }
        else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Elimina el estatus de seleccionado a todo los items
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * retorna alos items seleccionados
     * @return
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Retorna una lista con todos los items de la instancia que estan
     * siendo seleccionados
     * @return
     */
    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so positions come back in ascending order.
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }

        return items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textViewName;
        public TextView textViewInitDate;
        public ImageView iconView;
        public RelationshipModel appModel;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            textViewName = (TextView) itemLayoutView.findViewById(R.id.name);
            textViewInitDate = (TextView) itemLayoutView.findViewById(R.id.init_date);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.iconId);

            itemLayoutView.setOnClickListener(this);
            // Every new holder overwrites the adapter-wide context with its own view's context.
            myContext = itemLayoutView.getContext();
        }


        // you need to do a wrapping like this, to have the click actions on your
        // Custom click interface defined at the top of the class
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, this.appModel);
            }
        }
    }

    /**
     * Esta interfaz debe de ser implementadas por las clases que posea la instancia
     * y deseen implementar manejo de eventos en los botones. Se coloca una sobre una
     * clase y para asociarla es necesario implementarla y asociar el objeto definido
     * por esta interfaz con la instancia del Adapter en la clase.
     */
    public static interface OnItemClickListener {
        // Debe de tener un metodo para que detecte un click en algun lugar del
        // item
        void onItemClick(View view,Object o);
    }

    /**
     * Asocia el oyente de esta interfaz con la clase que lo hereda.
     * @param mItemClickListener
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setUndoOn(boolean undoOn) {
        this.undoOn = undoOn;
    }

    public boolean isUndoOn() {
        return undoOn;
    }

    /**
     * Removes the row at once and records the item as pending. The snackbar's undo action puts it
     * back. The snackbar lasts LENGTH_LONG, not SNACKBAR_TIME.
     */
    public void remove(View localView, int position) {
        final RelationshipModel item = dataSet.get(position);

        Snackbar snackbar = Snackbar
                .make(localView, R.string.relationship_deleted,
                        Snackbar.LENGTH_LONG).setAction(R.string.undo, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reinserts at the index captured at removal time, which must
                                // still lie between 0 and the current size.
                                dataSet.add(position,item);
                                notifyItemInserted(position);
                                Log.i(TAG,"UNDO: "+String.valueOf(item));
                                if (itemsPendingRemoval.contains(item)) {
                                    itemsPendingRemoval.remove(item);
                                }
                            }
                        });
        snackbar.setDuration(Snackbar.LENGTH_LONG);
        snackbar.show();

        // Keeps the pending list free of duplicates when the same item is removed more than once.
        if (!itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.add(item);
        }


        // contains() compares with equals, while the removal uses the captured position.
        if (dataSet.contains(item)) {
            dataSet.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * A match is found with equals against the pending list, not by position.
     */
    public boolean isPendingRemoval(int position) {
        RelationshipModel item = dataSet.get(position);
        return itemsPendingRemoval.contains(item);
    }


    /**
     * Returns the live list, so callers that change it also change the adapter's pending state.
     */
    public List<RelationshipModel> getItemsPendingRemoval() {
        return itemsPendingRemoval;
    }
    public void clearItemsPendingRemoval(){
        if (itemsPendingRemoval != null) {
            itemsPendingRemoval.clear();
        }
    }
}
