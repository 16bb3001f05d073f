/*
 * Turns the shapes of a tiled map's two object layers into static Box2D bodies in the game
 * screen's world. buildShapes first stores the pixel divisor in ppt, which every shape helper
 * reads. It then walks the "Collission" layer to make walls, and the "EffectArea" layer, whose
 * object names choose sensor, bounce, slow, water or force-ball behaviour. Effect objects also add
 * ReactionBox and ForceBall entries to the game screen's arrays, and getEllipse leaves its centre
 * in static state that a force ball reads.
 */
package com.zalrenia.golfchallenge;

import com.badlogic.gdx.maps.Map;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.CircleMapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;

public class MapBodyManager {
	
	/**
	 * Centre, in world units, of the circle getEllipse built most recently; a force-ball object
	 * reads it in the same loop pass, so its position is its own only if that object is an
	 * ellipse.
	 */
	private static Vector2 lastEllipseCenter = new Vector2(0f, 0f);

    /**
     * Returns the wall bodies and most effect bodies so callers can destroy them later; teleport
     * bodies stay in the world but are left out of the array. Both named layers must exist, and
     * pixels is the number of map pixels per world unit.
     */
    public static Array<Body> buildShapes( Map map, float pixels, GameScreen gameScreen, Main main ) {
    	// Must be set before any get* helper runs, since each of them divides map coordinates by
    	// it.
    	ppt = pixels;
        // Create an array to store our bodies so that we can clean up outside the method
    	MapObjects objects = map.getLayers().get("Collission").getObjects();
        Array<Body> bodies = new Array<>();

        for( MapObject object: objects ) {

            // Tile-image objects have no outline to turn into a shape.
            if ( object instanceof TextureMapObject ) {
                continue;
            }

            Shape shape;

        
            if ( object instanceof RectangleMapObject ) {
                shape = getRectangle( (RectangleMapObject)object );
            }
            else if ( object instanceof PolygonMapObject ) {
                shape = getPolygon( (PolygonMapObject)object );
            }
            else if ( object instanceof PolylineMapObject ) {
                shape = getPolyline( (PolylineMapObject)object );
            }
            else if ( object instanceof CircleMapObject ) {
            	shape = getCircle( (CircleMapObject)object );
              
            } else if(object instanceof EllipseMapObject) {
            	shape = getEllipse((EllipseMapObject)object);
            }
            else {
                continue;
            }

            BodyDef bd = new BodyDef();
            bd.type = BodyDef.BodyType.StaticBody;
            
               Body body = gameScreen.world.createBody(bd);
    
    
            body.createFixture( shape, 0.0f );

            
            body.setUserData(object.getName());

            // Box2D mixes friction as the square root of the product, so zero here removes
            // friction against walls; restitution is mixed as the larger value, so 1 makes wall
            // bounces lossless.
            body.getFixtureList().get(0).setFriction(0.0f);
            
            body.getFixtureList().get(0).setRestitution(1.0f);
            // Set the body as a wall
            body.setUserData( "Wall" );
            bodies.add( body );
            // The fixture keeps its own copy of the shape, so the native shape can be freed once
            // the fixture exists.
            shape.dispose();
        }

        // Counts every non-texture effect object, including ones later skipped as unsupported, so
        // suffixes are unique but can have gaps; a BounceBox that is the third such object becomes
        // "BounceBox_3".
        int bbIndex = 0;
        objects = map.getLayers().get("EffectArea").getObjects();

        for( MapObject object: objects ) {

            if ( object instanceof TextureMapObject ) {
                continue;
            }
            bbIndex++;
            Shape shape;

         
            if ( object instanceof RectangleMapObject ) {
                shape = getRectangle( (RectangleMapObject)object );
            }
            else if ( object instanceof PolygonMapObject ) {
                shape = getPolygon( (PolygonMapObject)object );
            }
            else if ( object instanceof PolylineMapObject ) {
                shape = getPolyline( (PolylineMapObject)object );
            }
            else if ( object instanceof CircleMapObject ) {
            	shape = getCircle((CircleMapObject)object);
            	
            }else if(object instanceof EllipseMapObject) {
            	shape = getEllipse((EllipseMapObject)object);
            	
          }
            else {
                continue;
            }

            BodyDef bd = new BodyDef();
            bd.type = BodyDef.BodyType.StaticBody;

            Body body = gameScreen.world.createBody(bd);
            body.createFixture( shape, 1.0f);
            
          

            
            // The object name becomes the tag MyContactListener matches on, such as "Sand",
            // "Hole", "Hill45" or "Water"; every effect object needs a name, because the matches
            // calls below throw on null.
            body.setUserData(object.getName());

            Fixture fixture = body.getFixtureList().get(0);


         
            
            // Matching a plain word is true only when the whole name equals that word.
            if (object.getName().matches("BounceBox")) { //BOUNCE BOX
            	
            	fixture.setSensor(false);
            	// Restitution above 1 sends the ball off faster than it arrived.
            	fixture.setRestitution(2.3f);
            	
            	body.setUserData("BounceBox_" + bbIndex);
                // Bounce and slow boxes must be rectangles or this cast throws ClassCastException;
                // the position passed on stays in map pixels.
                RectangleMapObject rectObj = (RectangleMapObject) object;
            	ReactionBox reactBox = new ReactionBox((String)body.getUserData(), new Vector2(rectObj.getRectangle().x, rectObj.getRectangle().y), ReactionBox.REACTIONBOX_TYPE.BOUNCE, main);
            	gameScreen.reactionBoxArray.add(reactBox);
            	
            }
            
            else if (object.getName().matches("SlowBox")) { //SLOW BOX
            	
            	fixture.setSensor(false);
            	fixture.setRestitution(0.1f);
            	
            	body.setUserData("SlowBox_" + bbIndex);
                RectangleMapObject rectObj = (RectangleMapObject) object;
            	ReactionBox reactBox = new ReactionBox((String)body.getUserData(), new Vector2(rectObj.getRectangle().x, rectObj.getRectangle().y), ReactionBox.REACTIONBOX_TYPE.SLOW, main);
            	gameScreen.reactionBoxArray.add(reactBox);
            	
            } else if (object.getName().matches("Water")) { //WATER
            	
            	// Water stays solid because Box2D never calls preSolve for sensors;
            	// MyContactListener disables the contact there, so the ball passes through while
            	// the water is still detected.
            	fixture.setSensor(false);
            
            
         } else if (object.getName().matches("ForcePush1") || object.getName().matches("ForcePush2") || object.getName().matches("ForcePull1") || object.getName().matches("ForcePull2")) { //FORCE BALL
        	 fixture.setSensor(false);
        	 
        	 FORCEBALL_TYPE fbType = FORCEBALL_TYPE.FORCEPUSH1;
        	 
        	 if (object.getName().matches("ForcePush1"))
        		 fbType = FORCEBALL_TYPE.FORCEPUSH1;
        	 else if (object.getName().matches("ForcePush2"))
        		 fbType = FORCEBALL_TYPE.FORCEPUSH2;
        	 else if (object.getName().matches("ForcePull1"))
        		 fbType = FORCEBALL_TYPE.FORCEPULL1;
        	 else if (object.getName().matches("ForcePull2"))
        		 fbType = FORCEBALL_TYPE.FORCEPULL2;
        	 
        	 
        	 // Positioned at the centre of the last ellipse shape built
        	 ForceBall fb = new ForceBall(fbType, lastEllipseCenter.x, lastEllipseCenter.y, main);
        	 gameScreen.forceBallArray.add(fb);
         
         } else {
        	 // Every other name, such as sand, hole or hill areas, becomes a sensor that reports
        	 // overlaps without pushing the ball.
        	 fixture.setSensor(true);
         }
            
            
            
            // A prefix test, unlike the checks above, so any name starting with BlockBall is
            // retagged to the plain "BlockBall" that the contact listener expects.
            if (object.getName().startsWith("BlockBall"))
            {
            	body.setUserData("BlockBall");
            	bodies.add( body );
            }
            else if (object.getName().matches("TeleportIn") || object.getName().matches("TeleportOut"))
            {
            	// teleport areas are not collected
            }
            else
            {
            	bodies.add( body );
            }
            
            

            shape.dispose();
        }


        return bodies;
    }

    /** PRIVATE METHODS **/

    private static PolygonShape getRectangle( RectangleMapObject rectangleObject ) {
        Rectangle rectangle = rectangleObject.getRectangle();
        PolygonShape polygon = new PolygonShape();
        // Box2D boxes take half-extents and a centre, while the map gives a corner: x 64, y 32, w
        // 64, h 32 with ppt 32 gives centre (3, 1.5) and half-extents (1, 0.5).
        Vector2 center = new Vector2( (rectangle.x + rectangle.width * 0.5f ) / ppt,
                (rectangle.y + rectangle.height * 0.5f ) / ppt);
        polygon.setAsBox( rectangle.width * 0.5f / ppt,
               rectangle.height * 0.5f / ppt,
                center,
                0.0f );

        return polygon;
    }

    

	/**
	 * Map pixels per world unit, stored by buildShapes for the helpers; a value of zero would make
	 * every coordinate infinite or NaN.
	 */
	private static float ppt;

	private static CircleShape getCircle( CircleMapObject circleObject ) {
        Circle circle = circleObject.getCircle();
        CircleShape cshape = new CircleShape();
        cshape.setRadius( circle.radius / ppt);
        cshape.setPosition(new Vector2( circle.x / ppt, circle.y / ppt ));
        
        
        return cshape;
    }
    
    private static CircleShape getEllipse( EllipseMapObject ellipseObject ) {
        Ellipse ellipse = ellipseObject.getEllipse();
        CircleShape cshape = new CircleShape();
        // Only the width is used, so an ellipse becomes a circle of that diameter offset by the
        // radius on both axes: x 64, y 32, width 32, ppt 32 gives radius 0.5 and centre (2.5,
        // 1.5).
        float rad = (ellipse.width / ppt) / 2f;
        cshape.setRadius( rad);
        cshape.setPosition(new Vector2( (ellipse.x / ppt) + rad, (ellipse.y / ppt) + rad ));
        lastEllipseCenter = cshape.getPosition();
        
        return cshape;
    }

    private static PolygonShape getPolygon( PolygonMapObject polygonObject ) {
        PolygonShape polygon = new PolygonShape();
        // Transformed vertices already include the object's position, scale and rotation; since
        // the body sits at the origin, they become its world coordinates once divided by ppt.
        float[] vertices = polygonObject.getPolygon().getTransformedVertices();

        float[] worldVertices = new float[vertices.length];

        for ( int i = 0; i < vertices.length; ++i ) {
            worldVertices[i] = vertices[i] / ppt;
        }

        polygon.set( worldVertices );

        return polygon;
    }

    private static ChainShape getPolyline( PolylineMapObject polylineObject ) {
        float[] vertices = polylineObject.getPolyline().getTransformedVertices();
        // The flat x, y, x, y array is paired into points: [0, 0, 32, 64] with ppt 32 gives (0, 0)
        // and (1, 2).
        Vector2[] worldVertices = new Vector2[vertices.length / 2];

        for ( int i = 0; i < vertices.length / 2; ++i ) {
            worldVertices[i] = new Vector2();
            worldVertices[i].x = vertices[i * 2] / ppt;
            worldVertices[i].y = vertices[i * 2 + 1] / ppt;
        }

        ChainShape chain = new ChainShape();
        chain.createChain( worldVertices );

        return chain;
    }
  

}
