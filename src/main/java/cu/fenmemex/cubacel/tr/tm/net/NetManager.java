/*
 * Holds one shared instance that performs HTTP GET requests and turns each result into an
 * ApiResponse synchronously. processGET joins urlBase with a resource path, builds a request with
 * JSON and no-cache headers, and passes it to getApiResponseBase, which calls the shared client
 * with a callback object and blocks on a CountDownLatch until that callback fills the response.
 * The static context is overwritten by each getInstance(Context) call and is shared by every
 * caller.
 */
package cu.fenmemex.cubacel.tr.tm.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import cu.fenmemex.cubacel.tr.tm.network.ApiResponse;

import sa.a0_2;
import sa.d0_2;
import sa.f0_2;
import sa.f_2;
import sa.g_2;

public class NetManager
{
    private final static NetManager ourInstance = new NetManager();
    public static Context context;
    /**
     * Prefixed verbatim to every resource; while it stays empty, resource must be a full URL.
     */
    public String urlBase = "";
    public final a0_2 client = new a0_2();

    public static NetManager getInstance()
    {
        return ourInstance;
    }

    /**
     * Replaces the static context for every user of the single instance.
     */
    public static NetManager getInstance( Context ctx )
    {
        context = ctx;
        return ourInstance;
    }

    /**
     * Returns null when building or running the request throws; network and HTTP failures instead
     * come back as an ApiResponse with the error flag set.
     */
    public ApiResponse processGET( String resource )
    {
        try
        {
            String url = urlBase + resource;
            d0_2 request = new d0_2.a_2()
                    .i( url )
                    .a( "Accept", "application/json" )
                    .a( "Content-Type", "application/json" )
                    .a( "cache-control", "no-cache" )
                    .b();
            return getApiResponseBase( new ApiResponse(), request );
        }
        catch ( Exception e )
        {
            Log.e( "NETMANAGER", e.getMessage() );
            return null;
        }
    }

    private ApiResponse getApiResponseBase( final ApiResponse apiResponse, d0_2 request )
    {
        // A count of one: whichever callback runs counts it down and releases the waiting caller.
        final CountDownLatch latch = new CountDownLatch( 1 );

        client.b( request ).e( new g_2()
        {
            // Callback taking an IOException: records its message as the error text; no HTTP code
            // is set on this path.
            @Override
            public void a( f_2 call, IOException e )
            {
                apiResponse.setError( true );
                apiResponse.setMenssaje( e.getMessage() );
                latch.countDown();
            }

            @Override
            public void b( f_2 call, f0_2 response ) throws IOException
            {
                // When O() is false the response is marked as an error, but its code, message and
                // any JSON body are still kept; a body that fails to parse leaves jsonObject null.
                if ( !response.O() )
                {
                    apiResponse.setError( true );
                    int http_code = response.T().m();
                    String mensaje = response.T().Q();
                    apiResponse.setHttpCode( http_code );
                    JSONObject obj = null;
                    try
                    {
                        obj = new JSONObject( response.e().A() );
                        Log.i( "e", obj.toString() );
                    }
                    catch ( Exception e )
                    {
                        e.printStackTrace();
                    }

                    apiResponse.setJsonObject( obj );
                    apiResponse.setMenssaje( mensaje );
                }
                else
                {

                    try
                    {
                        int http_code = response.T().m();
                        String mensaje = response.T().Q();
                        try
                        {
                            // A body that is not valid JSON is not treated as a failure:
                            // jsonObject becomes null while error stays false.
                            apiResponse.setJsonObject( new JSONObject( response.e().A() ) );
                        }
                        catch ( Exception e )
                        {
                            apiResponse.setJsonObject( null );
                        }
                        apiResponse.setHttpCode( http_code );
                        apiResponse.setMenssaje( mensaje );
                        apiResponse.setError( false );
                        latch.countDown();
                        return;
                    }
                    catch ( Exception e )
                    {
                        e.printStackTrace();
                    }
                }
                // Reached after the error branch, or when the success branch throws before its own
                // countDown, so the caller is released in both cases.
                latch.countDown();
            }
        } );
        // Blocks until the asynchronous call has finished
        try
        {
            latch.await();
        }
        catch ( InterruptedException e )
        {
            e.printStackTrace();
        }
        // After an interruption the response is returned in whatever state the callback left it,
        // possibly still empty.
        return apiResponse;
    }
}
