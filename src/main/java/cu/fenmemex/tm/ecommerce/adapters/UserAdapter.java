/*
 * Lists users as cards with name, email, a circular avatar and an active or blocked status badge.
 * Binding copies each user's id, position and active flag into the holder, and the card tap, the
 * long press and the permissions icon report those values to one listener. The avatar is loaded
 * asynchronously with Glide, keyed on the user's update time so that a changed avatar is fetched
 * again.
 */
package cu.fenmemex.tm.ecommerce.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.adaptadores.model.UserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.CustomViewHolder> {
    private List<UserInfo> itemList;
    private Context context;

    public UserAdapter(Context context, List<UserInfo> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.w3qapnajmwapa, viewGroup, false);
        return new CustomViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {
        // Id, position and active flag are kept in the holder because the click handlers run after
        // binding and must report the row currently shown.
        customViewHolder.id_2 = itemList.get(i).getIdUser();
        customViewHolder.posItem = i;
        customViewHolder.tituloTextView.setText(itemList.get(i).getNombre());
        customViewHolder.subtituloTextView.setText(itemList.get(i).getCorreo());
        customViewHolder.isActivo = itemList.get(i).isActivo();
        // Active users get a green badge with a check icon and a green avatar border; all others
        // get red with a block icon.
        if (itemList.get(i).isActivo()){
            customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde));
            customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done_white));

            // Context.getColor exists only from API 23, so older versions use the Resources
            // method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                customViewHolder.iconoImageView.setBorderColor(context.getColor(R.color.verde));
            } else {
                customViewHolder.iconoImageView.setBorderColor(context.getResources().getColor(R.color.verde));
            }
        }
        else {
            customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
            customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_block));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                customViewHolder.iconoImageView.setBorderColor(context.getColor(R.color.rojo));
            } else {
                customViewHolder.iconoImageView.setBorderColor(context.getResources().getColor(R.color.rojo));
            }
        }

        // The signature adds the update time to Glide's cache key, so a new time loads the image
        // again even when the avatar address is unchanged; the placeholder shows while it loads.
        Glide
                .with(context)
                .load(itemList.get(i).getAvatar())
                .signature(new ObjectKey(itemList.get(i).getUpdateAt()))
                .centerCrop()
                .placeholder(R.drawable.ic_avatar)
                .into(customViewHolder.iconoImageView);
    }

    @Override
    public int getItemCount() {
        // No rows when the list is null.
        return (itemList != null ? itemList.size() : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Adds nothing beyond the base behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public CardView cv;
        public CircleImageView iconoImageView;
        public TextView tituloTextView, subtituloTextView;
        public ImageView permisosImageView;

        public CardView cdEstado;
        public TextView txEstadoText;
        public ImageView imStatus;
        public int posItem;
        public int id_2;
        public boolean isActivo;



        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.cv);
            iconoImageView = itemView.findViewById(R.id.imAvatar);
            tituloTextView = itemView.findViewById(R.id.txTitulo);
            subtituloTextView = itemView.findViewById(R.id.txSubtitulo);
            permisosImageView = itemView.findViewById(R.id.imPermisos);
            cdEstado = itemView.findViewById(R.id.cdEstado);
            txEstadoText = itemView.findViewById(R.id.txEstadoText);
            // Taps and long presses on the whole card go to this holder's handlers.
            cv.setOnClickListener(this);
            cv.setOnLongClickListener(this);
            imStatus = itemView.findViewById(R.id.imStatus);
            // The permissions icon reports the user's id and active flag rather than the position.
            permisosImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onPermisosItemClick(itemView, id_2, isActivo);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Ignored while no listener is set.
            if (mItemClickListener != null)
                mItemClickListener.onGetItemClick(itemView, posItem, id_2);
        }

        @Override
        public boolean onLongClick(View view) {
            if (mItemClickListener != null)
                mItemClickListener.onGetLongItemClick(itemView, posItem, id_2);
            // Returning true consumes the long press, so no ordinary tap follows it.
            return true;
        }
    }

    /**
     * Shared by all holders of this adapter; set with setOnItemClickListener.
     */
    public OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onPermisosItemClick(View view, int id_2, boolean isActivo);

        void onGetItemClick(View view, int posItem, int id_2);

        void onGetLongItemClick(View view, int posItem, int id_2);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


}
