/*
 * Holds one process-wide quiz state: a gender flag, a place id and a vote count for each colour
 * 1–5. updateColorCount adds votes. getAnimalId picks the colour with the most votes, choosing at
 * random on a tie, and then maps the colour and the place id to an animal id. beginQuiz resets the
 * counts; the constructor calls it once, and any later quiz needs its own call before counting
 * starts.
 */
package com.pelmeza.animal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class QuizResult {

    /**
     * Created eagerly when the class loads, so every getInstance call returns the same object.
     */
    private static final QuizResult ourInstance = new QuizResult();

    /**
     * Package-visible and never read by getAnimalId, so it does not affect the animal chosen.
     */
    boolean isMan = true;
    /**
     * Defaults to 1, so a quiz that never sets a place uses place 1.
     */
    int placeId = 1;

    //list to store color count information
    private HashMap<Integer, Integer> colorCount;
    private List<Integer> maxColors;


    private QuizResult() {
        //set color counter and its value initial to all value to zero
        beginQuiz();
    }

    public static QuizResult getInstance() {
        return ourInstance;
    }

    public boolean isMan() {
        return isMan;
    }

    public void setMan(boolean isMan) {
        this.isMan = isMan;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    /**
     * Only colours 1–5 have keys. Any other value makes colorCount.get return null, and unboxing
     * that null throws NullPointerException.
     */
    public void updateColorCount(int color){
        colorCount.put(color, colorCount.get(color) + 1);
    }

    /**
     * Collects every colour whose count equals the maximum into maxColors and returns one of them.
     * With counts {1:3, 2:3, 3:1, 4:0, 5:0}, maxColors is [1, 2] and either colour is returned at
     * random. If all counts are zero, all five colours tie.
     */
    private int getWinningColor(){
        int winningColor;
        int max = Collections.max(colorCount.values());
        for(Map.Entry entry: colorCount.entrySet()){
            if((int) entry.getValue() == max){
                maxColors.add((int) entry.getKey());
            }
        }
        //choose the winning color
        if(maxColors.size() == 1){
            //winning color is max value
            winningColor = maxColors.get(0);
        }
        else {
            //randomize tie between states;
            Random rand = new Random();
            int n = rand.nextInt(maxColors.size());
            winningColor = maxColors.get(n);
        }

        return winningColor;
    }

    /**
     * Each colour owns a block of five ids: colour 1 gives 0–4, colour 2 gives 5–9, colour 3 gives
     * 10–14, colour 4 gives 15–19 and colour 5 gives 20–24. The place id picks one id inside the
     * block in a different order for each colour. For example, colour 3 with place 2 gives 13. A
     * place outside 1–5 leaves the result at -1.
     */
    public int getAnimalId(){
        int winningColor = getWinningColor();

        //initial animalId to -1
        int animalId = -1;

        switch (winningColor){
            case 1:
                switch (getPlaceId()){
                    case 1:
                        animalId = 1;
                        break;

                    case 2:
                        animalId = 3;
                        break;

                    case 3:
                        animalId = 0;
                        break;

                    case 4:
                        animalId = 2;
                        break;

                    case 5:
                        animalId = 4;
                        break;

                    default:
                        break;
                }
                break;


            case 2:
                switch (getPlaceId()){
                    case 1:
                        animalId = 6;
                        break;

                    case 2:
                        animalId = 7;
                        break;

                    case 3:
                        animalId = 5;
                        break;

                    case 4:
                        animalId = 9;
                        break;

                    case 5:
                        animalId = 8;
                        break;

                    default:
                        break;
                }
                break;


            case 3:
                switch (getPlaceId()){
                    case 1:
                        animalId = 12;
                        break;

                    case 2:
                        animalId = 13;
                        break;

                    case 3:
                        animalId = 11;
                        break;

                    case 4:
                        animalId = 14;
                        break;

                    case 5:
                        animalId = 10;
                        break;

                    default:
                        break;
                }
                break;


            case 4:
                switch (getPlaceId()){
                    case 1:
                        animalId = 15;
                        break;

                    case 2:
                        animalId = 17;
                        break;

                    case 3:
                        animalId = 18;
                        break;

                    case 4:
                        animalId = 19;
                        break;

                    case 5:
                        animalId = 16;
                        break;

                    default:
                        break;
                }
                break;


            case 5:
                switch (getPlaceId()){
                    case 1:
                        animalId = 24;
                        break;

                    case 2:
                        animalId = 23;
                        break;

                    case 3:
                        animalId = 21;
                        break;

                    case 4:
                        animalId = 20;
                        break;

                    case 5:
                        animalId = 22;
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
        return animalId;
    }

    /**
     * Replaces both collections rather than clearing them, and sets all five colour keys to zero
     * so that updateColorCount always finds an existing entry.
     */
    public void beginQuiz(){
        //set color counter and its value initial to all value to zero
        colorCount = new HashMap<>();
        maxColors = new ArrayList<>();
        colorCount.put(1, 0);
        colorCount.put(2, 0);
        colorCount.put(3, 0);
        colorCount.put(4, 0);
        colorCount.put(5, 0);
    }
}
