package base;

import androidx.appcompat.app.AppCompatActivity;

/** The app's base for every activity: an AppCompatActivity. */
public class BaseActivity extends AppCompatActivity {
}
