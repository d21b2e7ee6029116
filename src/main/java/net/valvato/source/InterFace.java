/*
 * Holds the callback JsonParser.profile uses: onParseBegin before parsing, and onParseFinish with
 * the result only once parsing completes.
 */
package net.valvato.source;

public class InterFace {

	public interface JsonParseHelperCallBack<T> {
		void onParseBegin();

		void onParseFinish(T data);
	}
}
