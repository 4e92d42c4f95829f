// Stand-in for the points SDK's callback interface (com.mobiware), which no registry serves.
package com.mobiware;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
