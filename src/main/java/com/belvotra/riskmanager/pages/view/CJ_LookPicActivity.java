/*
 * Shows one picture full screen, taking its source from the launching Intent's extras. The
 * LookPicTag value picks whether the image comes from a byte array, a server path or a local file
 * path. onCreate inflates the layout first, then _initWithConfigLookPicView wires the buttons and
 * loads the picture, so the views exist before the extras are read. Delete does not remove
 * anything here: it sets result code 1003 and finishes, leaving the caller to act on that code.
 */
package com.belvotra.riskmanager.pages.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.OKHttpUtil;
import com.prisatro.basefoundation.tools.ImageCompressUtil;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

public class CJ_LookPicActivity extends AppCompatActivity{

    private ImageView lookPicImageView;
    private ImageButton closeImageButton;
    private TextView deletePicButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookpic);

        _initWithConfigLookPicView();
    }

    private void _initWithConfigLookPicView(){
        closeImageButton = (ImageButton)findViewById(R.id.imageBtn_lookPicClose);
        closeImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        deletePicButton = (TextView)findViewById(R.id.button_lookPicDelete);
        deletePicButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                // The result carries no Intent data, so the caller must already know which picture
                // was on screen when it receives 1003.
                setResult(1003);
                finish();
            }
        });
        lookPicImageView = (ImageView)findViewById(R.id.imageview_lookPicCheck);
        // getExtras returns null when the Intent has no extras, so every caller must supply a
        // Bundle; a missing LookPicTag reads as 0, which matches no branch and leaves the image
        // empty.
        Bundle bundle = getIntent().getExtras();
        int lookPicTag = bundle.getInt("LookPicTag");
        if(lookPicTag == 1) {
            // Tag 1: the picture arrives as in-memory bytes and delete is shown.
            deletePicButton.setVisibility(View.VISIBLE);
            byte[] bytes = bundle.getByteArray("LookPicBytes");
            lookPicImageView.setImageBitmap(ImageCompressUtil.bytesToBimap(bytes));
        }
        else if(lookPicTag == 2){
            deletePicButton.setVisibility(View.GONE);
            // Tag 2 is view only: the base is taken from the first MainReqObject user check that
            // passes, in the order written, and the final else covers a user matching none;
            // LookPicUrl must be present because concat with null throws.
            String imageUrl = "";
            if(MainReqObject.judgeIsTestUser(this)) {
                imageUrl = "http://203.0.113.10:10001/stock/"
                        .concat("sys/common/view/").concat(bundle.getString("LookPicUrl"));
            }else if(MainReqObject.judgeIsBelvotraWuLiuUser(this)){
                imageUrl = "http://203.0.113.10:15436/stock/"
                        .concat("sys/common/view/").concat(bundle.getString("LookPicUrl"));
            }else if(MainReqObject.judgeIsBelvotraQiCheUser(this)){
                imageUrl = "http://203.0.113.10:15436/stock/"
                        .concat("sys/common/view/").concat(bundle.getString("LookPicUrl"));
            }
            else {
                imageUrl = "http://app-server.example:8080/stock/"
                        .concat("sys/common/view/").concat(bundle.getString("LookPicUrl"));
            }
            // The view itself is handed to OKHttpUtil, so fetching and displaying the image are
            // left to that helper.
            OKHttpUtil.setImageUrl(imageUrl,lookPicImageView);
        }
        else if(lookPicTag == 3){
            // Tag 3 builds the URL exactly as tag 2 does, but keeps delete visible.
            deletePicButton.setVisibility(View.VISIBLE);
            String imageUrl = "";
            if(MainReqObject.judgeIsTestUser(this)) {
                imageUrl = "http://203.0.113.10:10001/stock/"
                        .concat("sys/common/view/").concat(bundle.getString("LookPicUrl"));
            }else if(MainReqObject.judgeIsBelvotraWuLiuUser(this)){
                imageUrl = "http://203.0.113.10:15436/stock/"
                        .concat("sys/common/view/").concat(bundle.getString("LookPicUrl"));
            }
            else if(MainReqObject.judgeIsBelvotraQiCheUser(this)){
                imageUrl = "http://203.0.113.10:15436/stock/"
                        .concat("sys/common/view/").concat(bundle.getString("LookPicUrl"));
            } else {
                imageUrl = "http://app-server.example:8080/stock/"
                        .concat("sys/common/view/").concat(bundle.getString("LookPicUrl"));
            }
            OKHttpUtil.setImageUrl(imageUrl,lookPicImageView);
        }else if(lookPicTag == 4){
            // Tag 4: LookPicUrl is a local file path here, and decodeFile returns null when it
            // cannot decode it, leaving the view blank; delete keeps its layout visibility since
            // this branch never sets it.
            String lookPicUrl = bundle.getString("LookPicUrl");
            Bitmap bitmap = BitmapFactory.decodeFile(lookPicUrl);
            lookPicImageView.setImageBitmap(bitmap);
        }

    }
}
