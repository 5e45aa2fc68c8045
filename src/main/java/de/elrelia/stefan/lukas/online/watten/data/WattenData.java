/*
 * Mutable holder for game state: the running flag, a game counter, the chosen Colour and Schlag
 * strings, and the x and y layout models, all reached through plain getters and setters.
 */
package de.elrelia.stefan.lukas.online.watten.data;

public class WattenData implements ReadonlyWattenData {

    private String Colour;
    private String Schlag;

    /**
     * Starts true. isRunning is the one method here marked as implementing ReadonlyWattenData.
     */
    private boolean running = true;
    /**
     * Counts from 1, and resetNumberOfGames restores 1, not 0.
     */
    private int numberOfGames = 1;
    private int xModel;
    private int yModel;

    @Override
    public boolean isRunning() {
        return running;
    }

    public int getNumberOfGames() {
        return numberOfGames;
    }

    public void setNumberOfGamesUp() {
        numberOfGames++;
    }

    public void resetNumberOfGames() {
        numberOfGames = 1;
    }

    public String getSchlag() {
        return Schlag;
    }

    public void setSchlag(String Schlag) {
        this.Schlag = Schlag;
    }

    public String getColour() {
        return Colour;
    }

    public void setColour(String Colour) {
        this.Colour = Colour;
    }

    public int getxModel() {
        return xModel;
    }

    public void setxModel(int xModel) {
        this.xModel = xModel;
    }

    public int getyModel() {
        return yModel;
    }

    public void setyModel(int yModel) {
        this.yModel = yModel;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
