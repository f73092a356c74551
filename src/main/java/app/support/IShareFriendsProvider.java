package app.support;

/**
 * The friend list that the share panel offers.
 */
public interface IShareFriendsProvider {
}
