/*
 * Shows payment statistics: counts for the day, week, month and year, plus day, month and year
 * amounts for the plain and the Dev* groups, split into confirmed, pending and aborted, all in one
 * currency. onCreateView picks one of two layouts, binds the views, creates the presenter with
 * this fragment as its callback, and starts the first load through fillAdapter. cargarEstadisticas
 * resets the values to zero, builds a CurrencyRequest and hands it to the presenter. Results come
 * back through onResultEstadisticas and onSetProgressLoadVisibility. The lockUpdate flag, set when
 * a load starts and cleared when a result arrives, keeps the update action from starting a second
 * load.
 */
package cu.fenmemex.tm.ecommerce.dashboard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.ReportProgressCallback;
import cu.fenmemex.tm.ecommerce.data.requests.CurrencyRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PaymentStats;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.presenter.StatisticsPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.StatisticsPresenterImpl;

import java.net.HttpURLConnection;

public class StatisticsFragment extends Fragment implements ReportProgressCallback {
    /**
     * Created in onCreateView with this fragment as the ReportProgressCallback, so its results
     * come back to onResultEstadisticas and onSetProgressLoadVisibility.
     */
    public StatisticsPresenter estadisticasPresenter;
	public View rootView;
	/**
	 * Taken from the container in onCreateView and used for every Toast and string lookup in this
	 * class.
	 */
	public Context context;

    /**
     * True while a statistics load is in flight. fillAdapter sets it and onResultEstadisticas
     * clears it on both success and failure.
     */
    public boolean lockUpdate;

    //Resource
    public TextView txNombre,txDiario,txSemanal,txMensual,txAnual;
    /**
     * Each value TextView from here down has a matching ProgressBar in the fields below.
     * onSetProgressLoadVisibility swaps each pair, so a new value view needs its bar added to both
     * branches there.
     */
    public TextView txDiaPagos,txDiaPend,txDiaFallos;
	public TextView txMesPago,txMesPendiente,txMesFallido;
	public TextView txAnualPago,txAnualPend,txAnualFallido;
	public TextView txDevDayOk,txDevDayPendiente,txDevDayFallido;
	public TextView txDevMesOk,txDevMesPend,txDevMesFallido;
	public TextView txDevAnualOk,txDevAnualPend,txDevAnualFallido;
	public TextView txMonedaImporte,txMonedaPago,txMonedaDev;
	public ProgressBar pLoadDiario,pLoadSemanal,pLoadMensual,pLoadAnual;
	public ProgressBar ptxDiaPagos,pxDiaPend,ptxDiaFallos;
	public ProgressBar ptxMesPago,ptxMesPendiente,ptxMesFallido;
	public ProgressBar ptxAnualPago,ptxAnualPend,ptxAnualFallido;
	public ProgressBar ptxDevDayOk,ptxDevDayPendiente,ptxDevDayFallido;
	public ProgressBar ptxDevMesOk,ptxDevMesPend,ptxDevMesFallido;
	public ProgressBar ptxDevAnualOk,ptxDevAnualPend,ptxDevAnualFallido;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The compact layout is chosen when the stored mode string contains "ON" anywhere, so a
		// value such as "ON_SMALL" also matches. A null mode falls through to the default layout.
		// Both layouts must define every id bound below.
		if(SessionApplication.getInstance().getCompactMode()!=null && SessionApplication.getInstance().getCompactMode().contains("ON")){
			rootView = inflater.inflate(R.layout.jyfqli8uzjd8e, container, false);
		}else{
			rootView = inflater.inflate(R.layout.eq6o4bmyqvjdi, container, false);
		}

		// The flag is cleared here, but fillAdapter sets it again a few lines later, so the screen
		// opens with a load already locked in.
		lockUpdate = false;
		context = container.getContext();
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		
		txNombre = rootView.findViewById(R.id.txNombre);
		txDiario = rootView.findViewById(R.id.txDiario);
		txSemanal = rootView.findViewById(R.id.txSemanal);
		txMensual = rootView.findViewById(R.id.txMensual);
		txAnual = rootView.findViewById(R.id.txAnual);
		txDiaPagos = rootView.findViewById(R.id.txDiaPagos);
		txDiaPend = rootView.findViewById(R.id.txDiaPend);
		txDiaFallos = rootView.findViewById(R.id.txDiaFallos);
		txMesPago = rootView.findViewById(R.id.txMesPago);
		txMesPendiente = rootView.findViewById(R.id.txMesPendiente);
		txMesFallido = rootView.findViewById(R.id.txMesFallido);
		txAnualPago = rootView.findViewById(R.id.txAnualPago);
		txAnualPend = rootView.findViewById(R.id.txAnualPend);
		txAnualFallido = rootView.findViewById(R.id.txAnualFallido);
		txDevDayOk = rootView.findViewById(R.id.txDevDayOk);
		txDevDayPendiente = rootView.findViewById(R.id.txDevDayPendiente);
		txDevDayFallido = rootView.findViewById(R.id.txDevDayFallido);
		txDevMesOk = rootView.findViewById(R.id.txDevMesOk);
		txDevMesPend = rootView.findViewById(R.id.txDevMesPend);
		txDevMesFallido = rootView.findViewById(R.id.txDevMesFallido);
		txDevAnualOk = rootView.findViewById(R.id.txDevAnualOk);
		txDevAnualPend = rootView.findViewById(R.id.txDevAnualPend);
		txDevAnualFallido = rootView.findViewById(R.id.txDevAnualFallido);
		txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
		txMonedaPago = rootView.findViewById(R.id.txMonedaPago);
		txMonedaDev = rootView.findViewById(R.id.txMonedaDev);
		pLoadDiario = rootView.findViewById(R.id.pLoadDiario);
		pLoadSemanal = rootView.findViewById(R.id.pLoadSemanal);
		pLoadMensual = rootView.findViewById(R.id.pLoadMensual);
		pLoadAnual = rootView.findViewById(R.id.pLoadAnual);
		ptxDiaPagos = rootView.findViewById(R.id.ptxDiaPagos);
		pxDiaPend = rootView.findViewById(R.id.pxDiaPend);
		ptxDiaFallos = rootView.findViewById(R.id.ptxDiaFallos);
		ptxMesPago = rootView.findViewById(R.id.ptxMesPago);
		ptxMesPendiente = rootView.findViewById(R.id.ptxMesPendiente);
		ptxMesFallido = rootView.findViewById(R.id.ptxMesFallido);
		ptxAnualPago = rootView.findViewById(R.id.ptxAnualPago);
		ptxAnualPend = rootView.findViewById(R.id.ptxAnualPend);
		ptxAnualFallido = rootView.findViewById(R.id.ptxAnualFallido);
		ptxDevDayOk = rootView.findViewById(R.id.ptxDevDayOk);
		ptxDevDayPendiente = rootView.findViewById(R.id.ptxDevDayPendiente);
		ptxDevDayFallido = rootView.findViewById(R.id.ptxDevDayFallido);
		ptxDevMesOk = rootView.findViewById(R.id.ptxDevMesOk);
		ptxDevMesPend = rootView.findViewById(R.id.ptxDevMesPend);
		ptxDevMesFallido = rootView.findViewById(R.id.ptxDevMesFallido);
		ptxDevAnualOk = rootView.findViewById(R.id.ptxDevAnualOk);
		ptxDevAnualPend = rootView.findViewById(R.id.ptxDevAnualPend);
		ptxDevAnualFallido = rootView.findViewById(R.id.ptxDevAnualFallido);

        // Must be created before fillAdapter, because cargarEstadisticas calls the presenter
        // directly.
        estadisticasPresenter=new StatisticsPresenterImpl(this,context);
		fillAdapter();

		// Without this flag the framework would not call onCreateOptionsMenu, and neither the
		// update nor the reconciliation entries would appear.
		setHasOptionsMenu(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_estadistica, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The up arrow enabled in onCreateView is handled as a plain back press.
		if (id == android.R.id.home){
			getActivity().onBackPressed();
			return true;
		}

		// This entry is consumed and does nothing.
		if (id == R.id.menu_estadistica_resumen) {
			return true;
		}
		if (id == R.id.menu_estadistica_cierre) {
			// Navigation needs the VER_CONCILIACION permission. Without it the user only sees a
			// message and the screen stays as it is.
			if (SessionApplication.getInstance().checkUserPermission(Permission.VER_CONCILIACION)) {
				FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
				// The reconciliation screen replaces this one inside containerView. Adding the
				// transaction to the back stack lets the back press return here.
				mFragmentTransaction.replace(R.id.containerView, new ReconciliationFragment()).addToBackStack(null).commit();
			} else {
				Toast.makeText(context, context.getString(R.string.txt_msg_no_permiso), Toast.LENGTH_LONG).show();
			}
			return true;
		}
		if (id == R.id.action_update) {
			// A second tap while a load is still running only shows a loading message. Only the
			// first tap calls fillAdapter.
			if (lockUpdate == false) {
				lockUpdate = true;
				fillAdapter();
			} else {
				Toast.makeText(context, context.getString(R.string.tx_carga_datos), Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets the lock before loading, so every load path, including the one from onCreateView,
	 * blocks the update action until the result arrives.
	 */
	public void fillAdapter() {
		lockUpdate = true;
		cargarEstadisticas();
	}

	/**
	 * Resets the values and sends one request for the chosen currency. The new values are written
	 * only when the presenter calls onResultEstadisticas.
	 */
	public void cargarEstadisticas() {

		// Counts reset to "0" and amounts to "0.0". This clears old figures from a previous load,
		// so a failed request leaves zeros on screen instead of old numbers.
		txDiario.setText("0");
		txSemanal.setText("0");
		txMensual.setText("0");
		txAnual.setText("0");

		txDiaPagos.setText("0.0");
		txDiaPend.setText("0.0");
		txDiaFallos.setText("0.0");
		txMesPago.setText("0.0");
		txMesPendiente.setText("0.0");
		txMesFallido.setText("0.0");
		txAnualPago.setText("0.0");
		txAnualPend.setText("0.0");
		txAnualFallido.setText("0.0");
		txDevDayOk.setText("0.0");
		txDevDayPendiente.setText("0.0");
		txDevDayFallido.setText("0.0");
		txDevMesOk.setText("0.0");
		txDevMesPend.setText("0.0");
		txDevMesFallido.setText("0.0");
		txDevAnualOk.setText("0.0");
		txDevAnualPend.setText("0.0");
		txDevAnualFallido.setText("0.0");

		CurrencyRequest request=new CurrencyRequest();

		// Falls back to "CUP" when the stored preference is null or empty, or when reading it
		// throws. For example, a preference of "" keeps "CUP", while "USD" replaces it.
		String moneda="CUP";
		try{
			String aux=SessionApplication.getInstance().getPrefCurrency();
			if(aux!=null && aux.length()>0)
				moneda=aux;
		}catch (Exception e){
			// keep the default currency
		}

		// The same currency goes into the request and onto the three currency labels, so the
		// labels always name the currency that was asked for.
		request.setMoneda(moneda);
		txMonedaDev.setText(moneda);
		txMonedaImporte.setText(moneda);
		txMonedaPago.setText(moneda);

		estadisticasPresenter.getEstadisticassTotal(request);
	}

	@Override
	public void onResultEstadisticas(Boolean result, int code, String mensaje, PaymentStats response) {
		// Cleared before the result is checked, so the update action works again after both
		// success and failure.
		lockUpdate=false;
		if (result){

			// Each getter is turned to text with String.valueOf. What appears, such as a count or
			// a decimal, depends on the type that PaymentStats returns.
			txDiario.setText(String.valueOf(response.getStatsDay()));
			txSemanal.setText(String.valueOf(response.getStatsWeek()));
			txMensual.setText(String.valueOf(response.getStatsMonth()));
			txAnual.setText(String.valueOf(response.getStatsYear()));

			txDiaPagos.setText(String.valueOf(response.getDayConfirm()));
			txDiaPend.setText(String.valueOf(response.getDayPend()));
			txDiaFallos.setText(String.valueOf(response.getDayAbort()));

			txMesPago.setText(String.valueOf(response.getMesConfirm()));
			txMesPendiente.setText(String.valueOf(response.getMesPend()));
			txMesFallido.setText(String.valueOf(response.getMesAbort()));

			txAnualPago.setText(String.valueOf(response.getYearConfirm()));
			txAnualPend.setText(String.valueOf(response.getYearPend()));
			txAnualFallido.setText(String.valueOf(response.getYearAbort()));

			txDevDayOk.setText(String.valueOf(response.getDevDayConfim()));
			txDevDayPendiente.setText(String.valueOf(response.getDevDayPend()));
			txDevDayFallido.setText(String.valueOf(response.getDevDayAbort()));

			txDevMesOk.setText(String.valueOf(response.getDevMesConfirm()));
			txDevMesPend.setText(String.valueOf(response.getDevMesPend()));
			txDevMesFallido.setText(String.valueOf(response.getDevMesAbort()));

			txDevAnualOk.setText(String.valueOf(response.getDevYearConfirm()));
			txDevAnualPend.setText(String.valueOf(response.getDevYearPend()));
			txDevAnualFallido.setText(String.valueOf(response.getDevYearAbort()));

		}else{
			// On failure the HTTP code is read from the response object. A 401 ends the session
			// through SessionApplication with the current activity. Any other failure shows the
			// presenter's message and leaves the zeros from cargarEstadisticas in place.
			if(response.getHttpCode()==HttpURLConnection.HTTP_UNAUTHORIZED){
				SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
			}else
				Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSetProgressLoadVisibility(int visibility) {
		// Only View.VISIBLE counts as loading. Any other value, GONE or INVISIBLE, takes the else
		// branch and shows the values. txNombre and the currency labels are never touched here.
		if (visibility==View.VISIBLE) {
			// Values are made INVISIBLE, not GONE, so they keep their space and the layout does
			// not shift while the bars spin.
			txDiario.setVisibility(View.INVISIBLE);
			txSemanal.setVisibility(View.INVISIBLE);
			txMensual.setVisibility(View.INVISIBLE);
			txAnual.setVisibility(View.INVISIBLE);
			txDiaPagos.setVisibility(View.INVISIBLE);
			txDiaPend.setVisibility(View.INVISIBLE);
			txDiaFallos.setVisibility(View.INVISIBLE);
			txMesPago.setVisibility(View.INVISIBLE);
			txMesPendiente.setVisibility(View.INVISIBLE);
			txMesFallido.setVisibility(View.INVISIBLE);
			txAnualPago.setVisibility(View.INVISIBLE);
			txAnualPend.setVisibility(View.INVISIBLE);
			txAnualFallido.setVisibility(View.INVISIBLE);
			txDevDayOk.setVisibility(View.INVISIBLE);
			txDevDayPendiente.setVisibility(View.INVISIBLE);
			txDevDayFallido.setVisibility(View.INVISIBLE);
			txDevMesOk.setVisibility(View.INVISIBLE);
			txDevMesPend.setVisibility(View.INVISIBLE);
			txDevMesFallido.setVisibility(View.INVISIBLE);
			txDevAnualOk.setVisibility(View.INVISIBLE);
			txDevAnualPend.setVisibility(View.INVISIBLE);
			txDevAnualFallido.setVisibility(View.INVISIBLE);

			pLoadDiario.setVisibility(View.VISIBLE);
			pLoadMensual.setVisibility(View.VISIBLE);
			pLoadSemanal.setVisibility(View.VISIBLE);
			pLoadAnual.setVisibility(View.VISIBLE);
			ptxDiaPagos.setVisibility(View.VISIBLE);
			pxDiaPend.setVisibility(View.VISIBLE);
			ptxDiaFallos.setVisibility(View.VISIBLE);
			ptxMesPago.setVisibility(View.VISIBLE);
			ptxMesPendiente.setVisibility(View.VISIBLE);
			ptxMesFallido.setVisibility(View.VISIBLE);
			ptxAnualPago.setVisibility(View.VISIBLE);
			ptxAnualPend.setVisibility(View.VISIBLE);
			ptxAnualFallido.setVisibility(View.VISIBLE);
			ptxDevDayOk.setVisibility(View.VISIBLE);
			ptxDevDayPendiente.setVisibility(View.VISIBLE);
			ptxDevDayFallido.setVisibility(View.VISIBLE);
			ptxDevMesOk.setVisibility(View.VISIBLE);
			ptxDevMesPend.setVisibility(View.VISIBLE);
			ptxDevMesFallido.setVisibility(View.VISIBLE);
			ptxDevAnualOk.setVisibility(View.VISIBLE);
			ptxDevAnualPend.setVisibility(View.VISIBLE);
			ptxDevAnualFallido.setVisibility(View.VISIBLE);
		}else {
			// Values come back and the bars are removed with GONE, so the bars take no space once
			// loading ends.
			txDiario.setVisibility(View.VISIBLE);
			txSemanal.setVisibility(View.VISIBLE);
			txMensual.setVisibility(View.VISIBLE);
			txAnual.setVisibility(View.VISIBLE);
			txDiaPagos.setVisibility(View.VISIBLE);
			txDiaPend.setVisibility(View.VISIBLE);
			txDiaFallos.setVisibility(View.VISIBLE);
			txMesPago.setVisibility(View.VISIBLE);
			txMesPendiente.setVisibility(View.VISIBLE);
			txMesFallido.setVisibility(View.VISIBLE);
			txAnualPago.setVisibility(View.VISIBLE);
			txAnualPend.setVisibility(View.VISIBLE);
			txAnualFallido.setVisibility(View.VISIBLE);
			txDevDayOk.setVisibility(View.VISIBLE);
			txDevDayPendiente.setVisibility(View.VISIBLE);
			txDevDayFallido.setVisibility(View.VISIBLE);
			txDevMesOk.setVisibility(View.VISIBLE);
			txDevMesPend.setVisibility(View.VISIBLE);
			txDevMesFallido.setVisibility(View.VISIBLE);
			txDevAnualOk.setVisibility(View.VISIBLE);
			txDevAnualPend.setVisibility(View.VISIBLE);
			txDevAnualFallido.setVisibility(View.VISIBLE);

			pLoadDiario.setVisibility(View.GONE);
			pLoadMensual.setVisibility(View.GONE);
			pLoadSemanal.setVisibility(View.GONE);
			pLoadAnual.setVisibility(View.GONE);
			pLoadDiario.setVisibility(View.GONE);
			pLoadMensual.setVisibility(View.GONE);
			pLoadSemanal.setVisibility(View.GONE);
			ptxDiaPagos.setVisibility(View.GONE);
			pxDiaPend.setVisibility(View.GONE);
			ptxDiaFallos.setVisibility(View.GONE);
			ptxMesPago.setVisibility(View.GONE);
			ptxMesPendiente.setVisibility(View.GONE);
			ptxMesFallido.setVisibility(View.GONE);
			ptxAnualPago.setVisibility(View.GONE);
			ptxAnualPend.setVisibility(View.GONE);
			ptxAnualFallido.setVisibility(View.GONE);
			ptxDevDayOk.setVisibility(View.GONE);
			ptxDevDayPendiente.setVisibility(View.GONE);
			ptxDevDayFallido.setVisibility(View.GONE);
			ptxDevMesOk.setVisibility(View.GONE);
			ptxDevMesPend.setVisibility(View.GONE);
			ptxDevMesFallido.setVisibility(View.GONE);
			ptxDevAnualOk.setVisibility(View.GONE);
			ptxDevAnualPend.setVisibility(View.GONE);
			ptxDevAnualFallido.setVisibility(View.GONE);
		}
	}
}
