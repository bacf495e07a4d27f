package com.belbevik.relationship.time.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevik.relationship.time.R;
import com.belbevik.relationship.time.database.CategoryDataSource;
import com.belbevik.relationship.time.database.NoteDataSource;
import com.belbevik.relationship.time.interfaces.DataBaseAble;
import com.belbevik.relationship.time.model.CategoryModel;
import com.belbevik.relationship.time.model.NoteModel;
import com.belbevik.relationship.time.util.ImageUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the notes of one relationship. Each card shows the detail, creation date, optional
 * location, category hint and a photo read from file. A delete control removes the note from the
 * database and from the list.
 */
public class NoteDataAdapter extends RecyclerView.Adapter<NoteDataAdapter.ViewHolder> implements DataBaseAble {

    private static final String TAG = NoteDataAdapter.class.getName();
    private Context myContext;
    private List<NoteModel> dataSet;

    // Usado para poner items como seleccionados o no
    private SparseBooleanArray selectedItems;

    // Usado en la creacion de la instancia y deteccion de los botones
    private NoteDataAdapter.OnItemClickListener mItemClickListener;

    // referencia para las bases de datos
    private NoteDataSource noteDataSource;
    private CategoryDataSource categoryDataSource;

    public NoteDataAdapter(List<NoteModel> list) {
        dataSet = list;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public NoteDataAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_note, null);

        NoteDataAdapter.ViewHolder viewHolder = new NoteDataAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NoteDataAdapter.ViewHolder viewHolder, int i) {
        NoteModel fp = dataSet.get(i);
        viewHolder.textViewName.setText(fp.getDetail());
        // getLocation() must not return null. An empty location clears the location view.
        viewHolder.textViewInitDate.setText(fp.getCreationDate());
        // set the text of the location
        if (!fp.getLocation().isEmpty())
            viewHolder.textViewLocation.setText(myContext.getString(R.string.prompt_location).concat(": ").concat(fp.getLocation()));
        else
            viewHolder.textViewLocation.setText("");
        // find for the category
        CategoryModel cm = getCategory(fp.getCategoryID());
        // When no category is found, the hint is cleared.
        if (cm != null) {
            viewHolder.textViewCategory.setHint(cm.getCategory());
        } else {
            viewHolder.textViewCategory.setHint(null);
        }

        // The photo is read from file by note id on every bind. Resource 0 clears the image when
        // no file is found.
        Bitmap photo = ImageUtil.getImageFromFile(myContext, "note", String.valueOf(fp.getId()));
        if (photo != null)
            viewHolder.iconView.setImageBitmap(photo);
        else
            viewHolder.iconView.setImageResource(0);

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the position given at bind time is stale once earlier items were removed
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION means the holder no longer maps to an item, so the click is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final NoteModel theRemovedItem = dataSet.get(position);
                boolean result = deleteNote(theRemovedItem.getId());
                // The list and the view change only after the database delete succeeds, so a
                // failed delete leaves the row in place.
                if (result) {
                    dataSet.remove(position);
                    notifyItemRemoved(position);
                }
            }
        });
        viewHolder.appModel = fp;

        // Aqui se verifica si el elemento esta seleccionado o no y se muestra
        viewHolder.itemView.setActivated(selectedItems.get(i, false));
    }

    @Override
    public int getItemCount() {
        return (dataSet.size());
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * When a list already exists it is cleared and refilled in place. Passing that same list
     * empties it before addAll runs.
     */
    public void swap(List<NoteModel> data) {
        if (dataSet != null) {
            dataSet.clear();
            dataSet.addAll(data);
            notifyDataSetChanged();
        } else {
            dataSet = data;
            notifyDataSetChanged();
        }
    }

    public void swap(List<NoteModel> data, HashMap<Integer, Bitmap> bitmapHashMap) {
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
    public void setUpDataBase() {
        // The ViewHolder constructor calls this for every holder, so both sources are opened for
        // the first holder only. onDetachedFromRecyclerView closes them.
        if (categoryDataSource == null) {
            categoryDataSource = new CategoryDataSource(myContext);
            categoryDataSource.open();

            noteDataSource = new NoteDataSource(myContext);
            noteDataSource.open();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (categoryDataSource != null) {
            categoryDataSource.close();
            noteDataSource.close();
        }
    }

    /**
     * reotorna la categoria correspondiente
     *
     * @param id recibe la id de la subcategoria
     * @return la categoria asociada
     */
    private CategoryModel getCategory(int id) {

        return categoryDataSource.finById(id);
    }

    /**
     * Elimina la nota con la id indicada y muestra un aviso si se elimino
     * @param id la id de la nota
     * @return true si la nota fue eliminada
     */
    private boolean deleteNote(int id) {
        // The toast appears only on success; a failed delete just returns false.
        boolean result = false;
        if (noteDataSource.deleteById(id)) {
            Toast.makeText(myContext, myContext.getString(R.string.prompt_note) + " " + myContext.getString(R.string.delete),
                    Toast.LENGTH_SHORT).show();
            result = true;
        }
        return result;
    }

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView textViewName;
        private TextView textViewInitDate;
        private TextView textViewLocation;
        private TextView textViewCategory;
        private LinearLayout delete;
        private ImageView iconView;
        private NoteModel appModel;

        ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            textViewName = (TextView) itemLayoutView.findViewById(R.id.description);
            textViewInitDate = (TextView) itemLayoutView.findViewById(R.id.init_date);
            textViewLocation = (TextView) itemLayoutView.findViewById(R.id.text_location);
            textViewCategory = (TextView) itemLayoutView.findViewById(R.id.text_category);
            delete = (LinearLayout) itemLayoutView.findViewById(R.id.delete_note);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.iconId);

            itemLayoutView.setOnClickListener(this);
            myContext = itemLayoutView.getContext();
            // Must come after myContext is set, because both data sources are built from it.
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
    interface OnItemClickListener {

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
