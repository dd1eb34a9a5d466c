package mp.wallypark.data.modal.event;

/**
 * Posted on the EventBus when the server rejects the session; MainActivity logs the user out.
 */
public class LoginFailureEvent {
}
