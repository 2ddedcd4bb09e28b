package app.fruits.model;

/**
 * One leaderboard entry: place, coins, name and avatar URL (empty for none).
 */
public final class Player {

    public int rank;
    public int coins;
    public String name;
    public String imageUrl;

    public Player(int rank, int coins, String name, String imageUrl) {
        this.rank = rank;
        this.coins = coins;
        this.name = name;
        this.imageUrl = imageUrl;
    }
}
