package unnamed;

import android.content.Intent;

import com.telbevio.sdk.activity.SingleGameActivity;

/**
 * Receives the GameItem tapped in the games slider and opens SingleGameActivity with that item's
 * id as the game_id extra.
 */
final class GameClickCallback
    implements ResultCallback
{

    @Override
    public final void onResult(Object obj)
    {
        // The argument must be a GameItem, or the cast throws.
        GameItem gameitem = (GameItem)obj;
        Intent intent = new Intent(owner.activity.getApplicationContext(), SingleGameActivity.class);
        intent.putExtra("game_id", gameitem.item.getId());
        owner.activity.startActivity(intent);
    }

    GameClickCallback(GameListCallback gamelistcallback)
    {
        owner = gamelistcallback;
    }

    private GameListCallback owner;
}
