/*
 * Supplies user data for UserRepository from a JSON file bundled in the app's assets rather than
 * from a server. getUsers with a Context reads that file through loadJSONFromAsset and wraps the
 * parsed object in a success ApiResponse. The token argument plays no part in that path.
 */
package cu.fenmemex.tm.ecommerce.api.user;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.repository.api.UserRepository;
import cu.fenmemex.tm.ecommerce.payment.request.UserGrantRequest;
import cu.fenmemex.tm.ecommerce.servicios.request.BannedItem;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiImpl implements UserRepository {

    @Override
    public ApiResponse activarUsuario(BannedItem userIdRequest, String token) {
        return null;
    }

    @Override
    public ApiResponse createUser(UserRolesRequest userRequest, String token) {
        return null;
    }

    @Override
    public ApiResponse deleteUser(BannedItem userIdRequest, String token) {
        return null;
    }

    @Override
    public ApiResponse getPermisos(BannedItem userIdRequest, String token) {
        return null;
    }

    @Override
    public ApiResponse getUserChild(BannedItem userIdRequest, String token, Context context) {
        return null;
    }

    @Override
    public ApiResponse getUsers(String token) {
        return null;
    }

    // Returns test data read from the bundled usersDummy.json asset
    @Override
    public ApiResponse getUsers(String token, Context context) {
        // Status 200, the error flag and the message are set before parsing, so a response with
        // these values is returned even when parsing fails and no JSON object was attached.
        ApiResponse ar = new ApiResponse();
        ar.setCodigoHTTP(200);
        ar.setError(false);
        ar.setMenssaje("Test OK");
        String sJsonObject = loadJSONFromAsset("usersDummy.json", context);
        try {
            ar.setJsonObject(new JSONObject(sJsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ar;
    }

    /**
     * Reads the whole asset into memory in one pass: the buffer is sized from available(), filled
     * by a single read, and decoded as UTF-8; on IOException it prints the trace and returns null
     * instead of throwing.
     */
    public String loadJSONFromAsset(String filename, Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public ApiResponse updatePermisos(UserGrantRequest userGrantRequest, String token) {
        return null;
    }

    @Override
    public ApiResponse updateUser(UserRolesRequest userRequest, String token) {
        return null;
    }
}
