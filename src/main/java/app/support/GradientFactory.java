/*
 * Builds a LinearGradient with hard color steps instead of smooth blends, by giving each color two
 * stops that bound its band.
 */
package app.support;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class GradientFactory {

    public static LinearGradient createStepGradient(int[] colors,float[] stops,int endColor,float startX,float startY,float endX,float endY,Shader.TileMode tileMode){

        int length = colors.length+1;

        int[] newColors= new int[length*2];
        float[] newPercents = new float[length*2];

        newPercents[0] = 0;

        // Example: colors {A,B} with stops {0.3,0.7} give the colors {A,A,B,B,E,E} at positions
        // {0,0.3,0.3,0.7,0.7,1}, where E is endColor.
        for(int i = 0;i<length-1;i++){

            int color = colors[i];
            float stop = stops[i];
            newColors[i*2]=newColors[i*2+1]=color;

            newPercents[i*2+1]=stop;
            newPercents[i*2+2]=stop;
        }
        newColors[length*2-2]=newColors[length*2-1]=endColor;
        newPercents[length*2-1]=1;

        return new LinearGradient(startX,startY,endX,endY,newColors,newPercents,tileMode);

    }
}
