package unnamed;

import java.util.ArrayList;

/**
 * Ответ с таблицей лидеров в поле l
 * 
 * @see BaseResponse
 */
public class LeaderboardResponse extends BaseResponse {
	public final ArrayList<LeaderboardEntry> getEntries() {
		return getList("l", LeaderboardEntry.class);
	}
}
