// Stand-in for the CurrentWeather model of the OpenWeatherMap Android library (com.github.KwabenBerko:OpenWeatherMap-Android-Library).
package com.kwabenaberko.openweathermaplib.model.currentweather;

import java.util.List;

/** The parts of a current-weather answer that Gson fills from the server's JSON. */
public class CurrentWeather {

    public static class Main {
        private double temp;
        private double humidity;

        public double getTemp() {
            return temp;
        }

        public double getHumidity() {
            return humidity;
        }
    }

    public static class Weather {
        private String main;
        private String description;

        public String getMain() {
            return main;
        }

        public String getDescription() {
            return description;
        }
    }

    private String name;
    private Main main;
    private List<Weather> weather;

    public String getName() {
        return name;
    }

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
