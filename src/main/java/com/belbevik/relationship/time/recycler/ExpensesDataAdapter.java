package com.belbevik.relationship.time.recycler;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belbevik.relationship.time.R;
import com.belbevik.relationship.time.database.CategoryDataSource;
import com.belbevik.relationship.time.interfaces.DataBaseAble;
import com.belbevik.relationship.time.model.CategoryModel;
import com.belbevik.relationship.time.model.NoteModel;
import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.util.CustomComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one card per relationship, holding a table of its notes. The table has a title row, one
 * row per note with its spend, a separator line and a subtotal row.
 */
public class ExpensesDataAdapter extends RecyclerView.Adapter<ExpensesDataAdapter.ViewHolder> implements DataBaseAble {

    private static final String TAG = ExpensesDataAdapter.class.getName();
    private Context myContext;
    private List<RelationshipModel> dataSet;
    private SparseArrayCompat<List<NoteModel>> notesLocal;

    // Usado para poner items como seleccionados o no
    private SparseBooleanArray selectedItems;

    // Usado en la creacion de la instancia y deteccion de los botones
    private ExpensesDataAdapter.OnItemClickListener mItemClickListener;
    private CustomComponent custom;

    private CategoryDataSource categoryDataSource;

    public ExpensesDataAdapter(List<RelationshipModel> list) {
        dataSet = list;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public ExpensesDataAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_expenses, null);

        ExpensesDataAdapter.ViewHolder viewHolder = new ExpensesDataAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ExpensesDataAdapter.ViewHolder viewHolder, int i) {
        RelationshipModel rm = dataSet.get(i);
        // Cleared first because a recycled holder still contains the table from the item it showed
        // before.
        viewHolder.linearLayoutNotes.removeAllViews();
        // notesLocal must be set through swap(data, notes) before the first bind. A relationship
        // with no entry, or with an empty list, shows no table.
        List<NoteModel> noteModels = notesLocal.get(rm.getId());
        if (noteModels != null) {
            if (noteModels.size() > 0) {
                TableLayout tableLayout = custom.createTableLayout();
                TableRow row = custom.titleRow(rm.getName(), "SubTotal");
                tableLayout.addView(row);
                double subTotal = 0;
                for (NoteModel nm : noteModels) {
                    // Example: notes of 12.5 and 7.5 give a subtotal of 20.0. String.valueOf
                    // prints a double with at least one decimal.
                    subTotal += nm.getSpendValue();
                    row = custom.row(nm.getDetail(), String.valueOf(nm.getSpendValue()));
                    tableLayout.addView(row);
                }
                View lineRow = custom.line();
                tableLayout.addView(lineRow);
                row = custom.rowTotal(String.valueOf(subTotal));
                tableLayout.addView(row);
                viewHolder.linearLayoutNotes.addView(tableLayout);
            }
        }
        viewHolder.appModel = rm;

        // Aqui se verifica si el elemento esta seleccionado o no y se muestra
        viewHolder.itemView.setActivated(selectedItems.get(i, false));
    }

    @Override
    public int getItemCount() {
        // dataSet must be non-null here; this method has no null check.
        return (dataSet.size());
    }

    /**
     * Cuando un item es seleccionado o deseleccionado. En caso de estar selecionado
     * se borra el elemento para luego colocar su estado como desicionado
     *
     * @param pos la posicion del item a seleccionar
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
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
     *
     * @return el numero de items seleccionados
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Retorna una lista con todos los items de la instancia que estan
     * siendo seleccionados
     *
     * @return la lista de numeros de items seleccionados
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }

        return items;
    }

    /**
     * The old list is cleared and then the reference is replaced, so the previous list is left
     * empty. If data is that same list, the adapter ends up with no rows.
     */
    public void swap(List<RelationshipModel> data, SparseArrayCompat<List<NoteModel>> notes) {
        notesLocal = notes;
        if (dataSet != null) {
            dataSet.clear();
            dataSet = data;
            notifyDataSetChanged();
        } else {
            dataSet = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Se conecta a la base de datos y asocia las categorias
     */
    @Override
    public void setUpDataBase() {

        // The ViewHolder constructor calls this for every holder, so the source is opened for the
        // first holder only. onDetachedFromRecyclerView closes it.
        if (categoryDataSource == null) {
            categoryDataSource = new CategoryDataSource(myContext);
            categoryDataSource.open();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (categoryDataSource != null) {
            categoryDataSource.close();
        }
    }

    /**
     * reotorna la categoria correspondiente
     *
     * @param id recibe la id de la subcategoria
     * @return la categoria asociada
     */
    private CategoryModel getCategory(int id) {
        // setUpDataBase must have run first, or categoryDataSource is null.
        return categoryDataSource.finById(id);
    }

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView textViewName;
        private TextView textViewInitDate;
        private TextView textExpenses;
        private LinearLayout linearLayoutNotes;
        private ImageView iconView;
        private RelationshipModel appModel;

        ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            textViewInitDate = (TextView) itemLayoutView.findViewById(R.id.init_date);
            linearLayoutNotes = (LinearLayout) itemLayoutView.findViewById(R.id.linear_main);
            itemLayoutView.setOnClickListener(this);
            // Context and the table factory are adapter-wide fields, so every holder created sets
            // them again.
            myContext = itemLayoutView.getContext();
            custom = new CustomComponent(myContext);
            // Must come after myContext is set, because the data source is built from it.
            setUpDataBase();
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
    public interface OnItemClickListener {

        // Debe de tener un metodo para que detecte un click en algun lugar del
        // item
        void onItemClick(View view, Object o);
    }

    /**
     * Asocia el oyente de esta interfaz con la clase que lo hereda.
     *
     * @param mItemClickListener el objeto que implemente dicha interfaze
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
