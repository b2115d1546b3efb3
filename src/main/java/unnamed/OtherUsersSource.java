package unnamed;

import com.norronix.bean.OtherUser;

import java.util.ArrayList;

/**
 * Provides a list of other users.
 */
public interface OtherUsersSource {
    /**
     * Returns a concrete ArrayList, so callers can index into the result directly.
     */
    public ArrayList<OtherUser> getUsers();
}
