package android.base.core.base.request;

/**
 * What the download log requests of BasePrompt carry: the item (sent as downloadUrl), its column
 * and its place in the list.
 */
public class BaseRequest {
	public String columnId = "";
	public String downloadUrl = "";
	public int sort;
}
